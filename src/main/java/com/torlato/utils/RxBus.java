package com.torlato.utils;

/**
* This utility class perform a part of rx bus
* RxBus is a message queue to communicate between different components
*/
public class RxBus {

    private static RxBus instance;

    public static RxBus getInstance() {

        if (null == instance) {
            synchronized (RxBus.class) {
                if (null == instance) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private final rx.subjects.d_2 subject = new rx.subjects.c_2<>(rx.subjects.a_2.b());

    // each sender can subscribe a specific type of event for receiving.
    public <T> rx.a_2 ofType(final Class<T> type) {
        return subject.a(new rx.a.f<Object, Boolean>() {
            @Override
            public Boolean call(final Object obj) {
                return type.isInstance(obj);
            }
        }).a(type);
    }

    // send message to RxBus
    public void post(Object obj) {
        subject.onNext(obj);
    }

}
