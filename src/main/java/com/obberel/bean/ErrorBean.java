/*
 * Maps a 4xx error body into a top-level message and a nested object of per-field message lists,
 * read and written only through plain getters and setters.
 */
package com.obberel.bean;

import java.util.List;

/**
 * A 4xx reply: {"message": ..., "errors": {"username": [...]}}.
 */
public class ErrorBean {

    private String message;
    private ErrorsEntity errors;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrors(ErrorsEntity errors) {
        this.errors = errors;
    }

    public String getMessage() {
        return message;
    }

    public ErrorsEntity getErrors() {
        return errors;
    }

    /**
     * The messages per field.
     */
    public static class ErrorsEntity {

        /**
         * One entry per message about the username field; null if never set.
         */
        private List<String> username;

        public void setUsername(List<String> username) {
            this.username = username;
        }

        public List<String> getUsername() {
            return username;
        }
    }
}
