package com.galrania.huhacity.exceptions;

/**
 * ClassName:ResourceNotFoundException
 * Package:com.galrania.huhacity.exceptions
 * 资源请求没找到
 */
public class ResourceNotFoundException extends BaseException {
    String message;

    /**
     * The message is kept in this field and returned by getMessage.
     */
    public ResourceNotFoundException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
