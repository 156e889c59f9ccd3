/*
 * Holds the key under which the server's base URL is stored in preferences.
 */
package com.mivolia.livecricketscore.utility;

/**
 * Preference keys.
 */
public class ConstantCrick {
    public static final String BASE_URL_APP = "base_url_app";
}
