package com.mivolia.livecricketscore.models;

/**
 * Gson model for one match row of getMatches; no caller reads it yet.
 */
public class LiveDataModel {
}
