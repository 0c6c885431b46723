package com.galrania.huhacity.exceptions;

/**
 * ClassName:ResourceNotFoundException
 * Package:com.galrania.huhacity.exceptions
 * 资源请求没找到
 */
public class ResourceNotFoundException extends BaseException {
    String message;

    /**
     * The message is kept in this field; this class does not override getMessage.
     */
    public ResourceNotFoundException(String message) {
        this.message = message;
    }
}
