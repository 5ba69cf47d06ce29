/*
 * Callback contract for an asynchronous load that yields a T with a status, plus a ResultListener
 * to notify.
 */
package com.daldato.common.dufamily.core.net;

import com.daldato.common.dufamily.core.ResultListener;

public interface LoadCallback<T> {
	void onSuccess(final int status, final T t);

	void onStart();

	void onFail(final int status, final String msg);

	void setListener(ResultListener<T> listener);
}
