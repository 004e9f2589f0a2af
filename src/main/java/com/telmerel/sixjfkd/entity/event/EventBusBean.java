/*
 * Holds one event's payload: an int tag, an optional position and up to two untyped objects,
 * chosen by which constructor is used.
 */
package com.telmerel.sixjfkd.entity.event;

public class EventBusBean {
    private int tag;
    private Object object1;
    private Object object2;
    private int position;


    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    public Object getObject1() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }

    /**
     * Position is the only field that can change after construction; tag and the two objects have
     * no setters.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fields a constructor does not set keep their defaults: new EventBusBean(tag, 3) leaves
     * object1 and object2 null, and the tag-only form leaves position at 0.
     */
    public EventBusBean(int tag, int positon) {
        this.tag = tag;
        this.position = positon;
    }

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public EventBusBean(int tag, Object object1) {
        this.tag = tag;
        this.object1 = object1;
    }

    public EventBusBean(int tag, Object object1, Object object2) {
        this.tag = tag;
        this.object1 = object1;
        this.object2 = object2;
    }

    public EventBusBean(int tag, int positon, Object object1) {
        this.tag = tag;
        this.position = positon;
        this.object1 = object1;
    }

    public EventBusBean(int tag, int positon, Object object1, Object object2) {
        this.tag = tag;
        this.position = positon;
        this.object1 = object1;
        this.object2 = object2;
    }



}
