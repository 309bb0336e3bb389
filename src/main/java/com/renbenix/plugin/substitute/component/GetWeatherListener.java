/*
 * Callback pair for a weather lookup: four display strings on success, or failure.
 */
package com.renbenix.plugin.substitute.component;

public interface GetWeatherListener {
    void getSuccess(String weatherInfo, String  temperature, String  quality, String direction);
    void getFailed();
}
