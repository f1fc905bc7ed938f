// Stand-in for the maker's contracts library (com.mindbodyonline.contracts.interfaces): a task's answer.
package com.mindbodyonline.contracts.interfaces;

public interface TaskCallback<T> {
    void onTaskResponse(T response);
}
