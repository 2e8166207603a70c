package com.zendenex.konkoor.Model;

/**
 * A response whose payload stands under the key "entity", beside "ok" and "msg".
 */
public class EntityResponseModel<T> extends BaseResponseModel {
    private T entity;

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
