/*
 * Pulls the content of a named meta tag out of an HTML page, using jsoup to parse the markup.
 * getHtml works on a fixed page held in a local string and prints what it finds, while
 * getMetaFromHtmlByName takes any page and name and returns the matching value. The two methods
 * share no state, and neither needs to be called before the other.
 */
package com.renbenix.wdmj.common;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class HtmlUtils {

    /**
     * Parses an embedded HTML page and prints the value of the fullway token meta tag.
     */
    public static void getHtml() {
        // A complete page is built inline. It has several meta tags in the head, and the one named
        // fullway:token is the tag the loop below looks for.
        String html = "\n" +
                "<!DOCTYPE html>\n" +
                "<html lang=\"zh-cn\"><head>\n" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta http-equiv=\"pragma\" content=\"no-cache\">\n" +
                "    <meta http-equiv=\"Cache-Control\" content=\"no-store, must-revalidate\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=0\">\n" +
                "    <meta name=\"fullway:keywords\" content=\"ExampleVendor\">\n" +
                "    <meta name=\"fullway:token\" content=\"kbLYJSu34QdKbrE/mpfUeSHPQUt/dZXqIrYFvwqdM6imT2EPhdiLVxh9Vlvyn76iq53Cu1EerDCjwQxa0NpIhlYmzF5kaWWytCMNa8fiTGL4o2CieXFpqvgYi3zvNbtBVr+pJzO2QP8r2sddF5+QdoFSCs37i9pvRV1mYA506WBbk552zCnyKjNJl4j8Y2Mc5jenTDyFjtzVc8UlxyQNxjpNTE2v0WNogUSzXhZ8EUefngDDMqUGM2GmHOTmJzLJWchDg6JTBvA=\">\n" +
                "    <title>健康云</title>\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"/business-facade-huayan/css/app.css\">\n" +
                "</head>\n" +
                "<body class=\"\">\n" +
                "    <div class=\"app-box H5FullscreenPage-wrap\">\n" +
                "        <div class=\"page-00\" style=\"height: 80%\">\n" +
                "            <div class=\"change\">\n" +
                "                <a href=\"http://www.health-portal.example/healthcloud2/doctor-index.html\"><span>去下载医生端 &gt;&gt;</span></a>\n" +
                "            </div>\n" +
                "            <div style=\"padding-top: 100px;\" class=\"logo\"><img src=\"/business-facade-huayan/imgs/a38623f41453171512147.png\"></div>\n" +
                "            <div style=\"padding-top: 60px; padding-bottom: 10%;\" class=\"title\">健康云</div>\n" +
                "            <div style=\"padding-top: 10px;\" onclick=\"isOpenUrl(this)\" url=\"http://www.health-portal.example/download/patient-healthcloud_03.apk\" class=\"android\"><img src=\"/business-facade-huayan/imgs/btn-android.png\"></div>\n" +
                "            <div style=\"padding-top: 10px;\" onclick=\"isOpenUrl(this)\" url=\"https://itunes.apple.com/cn/app/sample-app/id0000000000?mt=8\" class=\"iphone\"><img src=\"/business-facade-huayan/imgs/btn-iphone.png\"></div>\n" +
                "        </div>\n" +
                "        <div class=\"page-01\">\n" +
                "            <div style=\"padding-top: 80px;\" class=\"title01\">亲情健康</div>\n" +
                "            <div class=\"content01\">时刻关注家人健康<br>是我们应尽的责任</div>\n" +
                "            <div style=\"padding-top: 6%;\" class=\"icon01\"><img style=\"width: 400px;\" src=\"/business-facade-huayan/imgs/aa_01.png\"></div>\n" +
                "        </div>\n" +
                "        <div class=\"page-02\">\n" +
                "            <div style=\"padding-top: 80px;\" class=\"title02\">有医可寻</div>\n" +
                "            <div class=\"content02\">签约你的家庭医生<br>提供医疗全程服务</div>\n" +
                "            <div style=\"padding-top: 6%;\" class=\"icon01\"><img style=\"width: 400px;\" src=\"/business-facade-huayan/imgs/aa_02.png\"></div>\n" +
                "        </div>\n" +
                "        <div class=\"page-03\">\n" +
                "            <div style=\"padding-top: 80px;\" class=\"title03\">慢病管理</div>\n" +
                "            <div class=\"content03\">你的慢病管理梦想<br>家庭医生与你同行</div>\n" +
                "            <div style=\"padding-top: 6%;\" class=\"icon01\"><img style=\"width: 400px;\" src=\"/business-facade-huayan/imgs/aa_03.png\"></div>\n" +
                "        </div>\n" +
                "        <div class=\"page-04\">\n" +
                "            <div style=\"padding-top: 80px;\" class=\"title02\">电子病历</div>\n" +
                "            <div class=\"content02\">你的电子健康档案<br>随时随地轻松查阅</div>\n" +
                "            <div style=\"padding-top: 6%;\" class=\"icon01\"><img style=\"width: 400px;\" src=\"/business-facade-huayan/imgs/aa_04.png\"></div>\n" +
                "        </div>\n" +
                "        <div class=\"page-05\">\n" +
                "            <div style=\"padding-top: 80px;\" class=\"title05\">全程健康  全程服务</div>\n" +
                "            <div class=\"content05\">现在开始下载</div>\n" +
                "            <div style=\"padding-top: 10px;\" onclick=\"isOpenUrl(this)\" url=\"http://www.health-portal.example/download/patient-healthcloud_03.apk\" class=\"android\"><img src=\"/business-facade-huayan/imgs/btn-android.png\"></div>\n" +
                "            <div style=\"padding-top: 10px;\" onclick=\"isOpenUrl(this)\" url=\"https://itunes.apple.com/cn/app/sample-app/id0000000000?mt=8\" class=\"iphone\"><img src=\"/business-facade-huayan/imgs/btn-iphone.png\"></div>\n" +
                "            <div class=\"qrcode\"><img src=\"/business-facade-huayan/imgs/qrcode.jpg\"></div>\n" +
                "            <div class=\"qrcode-msg\">扫描关注微信公众微信号</div>\n" +
                "    </div>\n" +
                "</div>\n" +
                "<script src=\"/business-facade-huayan/js/zepto.js\"></script>\n" +
                "<script src=\"/business-facade-huayan/js/app.js\"></script>\n" +
                "\n" +
                "\n" +
                "</body></html>";

        // Any exception thrown while parsing or handling strings is caught and printed, so the
        // method never throws to its caller.
        try {
            Document doc = Jsoup.parse(html);
            // Selects every meta element in the document, including those without a name
            // attribute.
            Elements links = doc.select("meta");
            // Turns the selection into one string that holds the outer HTML of each meta tag, one
            // after another.
            String aaa = links.toString();
            // Splitting on the text "meta" cuts that string into pieces that mostly hold one tag's
            // attributes each. An attribute value that itself contained "meta" would be cut into
            // further pieces.
            String[] arrs = aaa.split("meta");
            for (int i = 0; i < arrs.length; i++) {
                String test = arrs[i];
                // Finds the piece with the token tag by exact text, so it relies on the attribute
                // being written in the form name="...".
                if (test.contains("name=\"fullway:token\"")) {
                    // The next three replacements strip the name attribute, the opening content="
                    // and the closing "> in turn, leaving roughly the bare value. For example,
                    // name="fullway:token" content="X"> becomes X once trimmed.
                    test = test.replace("name=\"fullway:token\"", "");
                    test = test.replace("content=\"", "");
                    test = test.replace("\">", "").trim();
                    // The result is only printed, not returned, so callers cannot use the value in
                    // code.
                    System.out.println("Exception:" + test);
                }
            }
        } catch (Exception e) {
            // Parse or string failures end up here, and the message shares the same prefix as a
            // successful result.
            System.out.println("Exception:" + e);
        }

    }

    /** The content of the page's meta tag of this name, or null when the page has none. */
    public static String getMetaFromHtmlByName(String html, String name) {
        // A null page gives null without parsing. A null name is not checked, so name.equals would
        // throw once the page has a meta tag.
        if (html == null) {
            return null;
        }
        // Parses the whole page on each call and walks its meta elements in document order.
        for (Element meta : Jsoup.parse(html).select("meta")) {
            // Compares the name exactly, including case, so keywords and Keywords are treated as
            // different names.
            if (name.equals(meta.attr("name"))) {
                // Returns on the first match, so if a name appears more than once, the earlier tag
                // wins. A matching tag with no content attribute gives an empty string rather than
                // null.
                return meta.attr("content");
            }
        }
        // Reached when no meta tag carries this name, and also when the page has no meta tags at
        // all.
        return null;
    }
}
