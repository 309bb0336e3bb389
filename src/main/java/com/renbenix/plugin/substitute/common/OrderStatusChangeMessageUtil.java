/*
 * Chooses a notification message template from the client type, order status and service role,
 * then fills in the order id. The templates are string resources read once when the class is
 * loaded. Device and child clients, and service staff clients with role 1, use the general
 * templates. Other service staff get their own templates for assign and cancel, and the child
 * client gets a phone prefix in front of its message.
 */
package com.renbenix.plugin.substitute.common;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;

public class OrderStatusChangeMessageUtil {

    public static final int TYPE_DEVICE_CLIENT = 1;
    public static final int TYPE_CHILD_CLIENT = 2;
    public static final int TYPE_WEB_CLIENT = 3;
    public static final int TYPE_SERVICE_STAFF_CLIENT = 4;


    /**
     * Static finals are read from resources once, when the class is first used, and are not read
     * again after that.
     */
    final static String newOrderFormatString = StringsValue.getStringByID(R.string.newOrderFormatString);
    final static String assignOrderFormatString = StringsValue.getStringByID(R.string.assignOrderFormatString);
    final static String cancelOrderFormatString = StringsValue.getStringByID(R.string.cancelOrderFormatString);
    final static String completeOrderFormatString = StringsValue.getStringByID(R.string.completeOrderFormatString);

    final static String assignOrderFormatStringForServiceStaff = StringsValue.getStringByID(R.string.assignOrderFormatStringForServiceStaff);
    final static String cancelOrderFormatStringForServiceStaff = StringsValue.getStringByID(R.string.cancelOrderFormatStringForServiceStaff);

    final static String defaultOrderFormatString = StringsValue.getStringByID(R.string.defaultOrderFormatString);

    final static String phonePrefix = StringsValue.getStringByID(R.string.phonePrefix);

    /**
     * Example: clientType 2 with status 3 takes the first branch and gets
     * completeOrderFormatString; the child check then adds phonePrefix, and orderId is formatted
     * into the result.
     */
    public static String getNotificationMesage(int clientType, int orderstatus, String orderId, int serviceRole) {
        String message = defaultOrderFormatString;
        // A staff client with role 1 is handled like a device or child client; any other role
        // falls to the next branch.
        if (clientType == TYPE_DEVICE_CLIENT || clientType == TYPE_CHILD_CLIENT
                || (serviceRole == 1 && clientType == TYPE_SERVICE_STAFF_CLIENT)) {
            message = orderstatus == 1 ? newOrderFormatString :
                    orderstatus == 2 ? assignOrderFormatString :
                            orderstatus == 3 ? completeOrderFormatString :
                                    orderstatus == 4 ? cancelOrderFormatString : defaultOrderFormatString;
        } else if (clientType == TYPE_SERVICE_STAFF_CLIENT) {
            // Here an unknown status gives an empty template, so the method returns "" instead of
            // the default message.
            message = orderstatus == 1 ? newOrderFormatString :
                    orderstatus == 2 ? assignOrderFormatStringForServiceStaff :
                            orderstatus == 3 ? completeOrderFormatString :
                                    orderstatus == 4 ? cancelOrderFormatStringForServiceStaff : "";
        }
        // The prefix is added before formatting, so it becomes part of the format string itself.
        if (clientType == TYPE_CHILD_CLIENT) {
            message = phonePrefix + message;
        }
        // Web clients and unknown client types skip both branches and keep the default template.
        return String.format(message, orderId);
    }


}
