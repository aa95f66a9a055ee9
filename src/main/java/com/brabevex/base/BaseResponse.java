/*
 * Envelope of every server answer: a status code (200 = success, -2 = not logged in), a message,
 * a single data object and a list, read by BaseObserver and BaseDatasObserver.
 */
package com.brabevex.base;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse<T, L> {
    private int code;
    private String message;
    private T data;
    private List<L> list;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public List<L> getList() {
        // An absent list reads as empty, so callers can iterate without a null check.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }
}
