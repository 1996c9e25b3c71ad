package server;

/** One path of the local server: gets the request's parameters, returns the envelope's content or throws an ApiError. */
public interface Handler {
    Object handle(Params params);
}
