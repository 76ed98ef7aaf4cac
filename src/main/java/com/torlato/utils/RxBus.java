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

    /**
     * SerializedSubject lets post be called from several threads. PublishSubject delivers only
     * events posted after subscribing.
     */
    private final rx.subjects.Subject<Object, Object> subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());

    // each sender can subscribe a specific type of event for receiving.
    public <T> rx.Observable<T> ofType(final Class<T> type) {
        // Subscribers receive only instances of type, including subclasses, already cast to it.
        return subject.filter(new rx.functions.Func1<Object, Boolean>() {
            @Override
            public Boolean call(final Object obj) {
                return type.isInstance(obj);
            }
        }).cast(type);
    }

    // send message to RxBus
    public void post(Object obj) {
        subject.onNext(obj);
    }

}
