package server;

/**
 * Part of the stand-in backend: the page at the app's shareUrl, the LiuYao book library (the app adds the user's
 * JSON and a colour after "#"). No book library can be had: the page is a plain stand-in with neutral text.
 */
public class WebPages {

    void register(StubServer server) {
        server.page("share/", path -> "<html><head><meta charset=\"utf-8\"></head><body><h3>六爻书库</h3></body></html>");
    }
}
