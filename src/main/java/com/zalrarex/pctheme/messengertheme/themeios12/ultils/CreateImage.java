/*
 * Holds an empty class, CreateImage, that declares no members.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

public class CreateImage {
}
