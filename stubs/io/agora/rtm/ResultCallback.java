// Stand-in for Agora RTM SDK 1.x's ResultCallback: the outcome of an asynchronous RTM call.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
