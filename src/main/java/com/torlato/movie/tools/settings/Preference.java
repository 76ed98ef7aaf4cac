package com.torlato.movie.tools.settings;

/**
 * A settings object kept in storage: get() gives the one live instance, save(name) stores the
 * field of that name.
 */
public interface Preference<T> {
    T get();

    void save(String name);
}
