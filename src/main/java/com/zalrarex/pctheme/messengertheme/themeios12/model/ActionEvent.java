/*
 * Event pairing an action kind with an optional payload of type T. Its fields are private and have
 * getters only, so an instance cannot change after construction. TypeAction has one constant,
 * UNLOCK.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class ActionEvent<T> {
    private TypeAction typeAction;
    private T dataAction;

    /**
     * The data field is left null here, so getDataAction returns null for events built with this
     * constructor.
     */
    public ActionEvent(TypeAction typeAction) {
        this.typeAction = typeAction;
    }

    public ActionEvent(TypeAction typeAction, T dataAction) {
        this.typeAction = typeAction;
        this.dataAction = dataAction;
    }

    public TypeAction getTypeAction() {
        return typeAction;
    }

    public T getDataAction() {
        return dataAction;
    }

    public enum TypeAction {UNLOCK}
}
