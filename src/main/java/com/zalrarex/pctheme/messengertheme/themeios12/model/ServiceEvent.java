/*
 * Empty class with no fields or methods, so an instance carries only its class.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class ServiceEvent {

}
