package com.fm.openinstall.model;

/**
 * Stand-in for the OpenInstall SDK's error. The stand-in never reports one.
 */
public class Error {
}
