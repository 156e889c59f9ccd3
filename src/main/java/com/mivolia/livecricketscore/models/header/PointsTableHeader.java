package com.mivolia.livecricketscore.models.header;

/**
 * Marker row for the column titles of a points table.
 */
public class PointsTableHeader {
}
