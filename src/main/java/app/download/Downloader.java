/*
 * Copies the resource at a URL into a local file path, returning whether it succeeded.
 */
package app.download;

public interface Downloader {
    boolean download(String url, String path);
}
