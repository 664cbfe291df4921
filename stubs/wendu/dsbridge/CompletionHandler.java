// Replacement for DSBridge's CompletionHandler (wendu.dsbridge, not served here): how a native API
// answers an asynchronous call from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T value);
}
