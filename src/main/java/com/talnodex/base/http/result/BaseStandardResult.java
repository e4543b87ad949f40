/*
 * Generic response wrapper holding a result code string, a description, a typed data payload and a
 * last-update time. Only data has a setter, so the other protected fields are filled in by
 * subclasses.
 */
package com.talnodex.base.http.result;

public class BaseStandardResult<Entity> {

    protected String result  ;
    protected String desc;
    protected  Entity data;
    protected  String lastUpdateTime;

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public Entity getData() {
        return data;
    }

    public void setData(Entity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseStandardResult{" +
                "result='" + result + '\'' +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }
}
