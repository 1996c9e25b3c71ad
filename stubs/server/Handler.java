// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

/** One path of the local server: gets the request's parameters, returns the envelope's content or throws an ApiError. */
public interface Handler {
    Object handle(Params params);
}
