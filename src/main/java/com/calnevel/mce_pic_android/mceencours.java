package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_mce: an event recorded on this device, kept in the local log. Its
 * columns are those of table_evenement.
 */
public class mceencours extends evenement {
}
