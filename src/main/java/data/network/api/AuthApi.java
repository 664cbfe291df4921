package data.network.api;

import kotlin.coroutines.Continuation;

/**
 * Neither call takes arguments other than the Continuation.
 */
public interface AuthApi {
    Object getAuthInfo(Continuation continuation);

    Object getAuthFunction(Continuation continuation);
}
