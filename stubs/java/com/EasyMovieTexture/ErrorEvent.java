// Stand-in for the EasyMovieTexture Unity plugin (com.EasyMovieTexture), which isn't served: an
// event from the plugin's video player, an id and a name.
package com.EasyMovieTexture;

public class ErrorEvent {

    private final int id;
    private final String name;

    public ErrorEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
