package com.lanbelio.client.event;

/**
 * Posted when a login is complete; every login screen closes on it.
 */
public class LoginEvent {
}
