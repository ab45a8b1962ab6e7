/*
 * Holds one shared static list of URL strings, null until assigned.
 */
package it.mic.rassegnastampalib.image;

import java.util.ArrayList;

public class BlockedUrls {

    public static ArrayList<String> urls;

}
