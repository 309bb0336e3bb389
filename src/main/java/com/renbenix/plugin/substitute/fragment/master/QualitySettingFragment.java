/*
 * Adds nothing to BaseQualitySettingFragment; all behavior comes from that base class.
 */
package com.renbenix.plugin.substitute.fragment.master;

import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseQualitySettingFragment;

public class QualitySettingFragment extends BaseQualitySettingFragment {
}
