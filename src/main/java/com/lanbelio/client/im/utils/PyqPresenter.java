package com.lanbelio.client.im.utils;

/**
 * Created once at start; nothing in this part of the app says what it presents.
 */
public class PyqPresenter {
}
