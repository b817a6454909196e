package com.brinoria.tamilsms;

/** The text last handed to a share; empty until something is shared. */
public class TextSharing {
    public static String shareText = "";
}
