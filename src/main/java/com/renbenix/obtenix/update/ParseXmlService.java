package com.renbenix.obtenix.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

/**
 * Reads the update description xml (version, versionName, name, url, md5, silentInstall ...): each
 * element's text under its tag name (see IUpdateXmlConsts).
 */
public class ParseXmlService {

    public HashMap<String, String> parseXml(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parse(parser);
    }

    public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        return parse(parser);
    }

    private HashMap<String, String> parse(XmlPullParser parser) throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        int eventType = parser.getEventType();
        String tag = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (eventType == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if (!text.isEmpty()) {
                    hashMap.put(tag, text);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                tag = null;
            }
            eventType = parser.next();
        }
        return hashMap;
    }
}
