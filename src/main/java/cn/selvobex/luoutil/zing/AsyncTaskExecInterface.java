/*
 * Single-method abstraction that runs an AsyncTask with arguments of its parameter type.
 */
package cn.selvobex.luoutil.zing;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
  <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
