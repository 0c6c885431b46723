/*
 * Converts the envelope stream returned by ApiService into a stream of bare payloads.
 * applyResultHandling builds a Transformer that flatMaps each BaseType. A status error becomes
 * ServerStatusException. A status OK is split further on the result code, into a specific
 * exception or the emitted payload. Any other status emits the payload as it is. These exceptions
 * are the ones ResultSubscriber.onError tests for, so the result code decides which subscriber
 * hook runs. The chain is subscribed on the io scheduler and observed on the Android main thread,
 * so steps that repositories add after compose also run on the main thread.
 */
package com.galrania.huhacity.datas;

import com.galrania.common.HttpStatus;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.exceptions.DataNotUpdateException;
import com.galrania.huhacity.exceptions.RcConflictException;
import com.galrania.huhacity.exceptions.ResourceNotFoundException;
import com.galrania.huhacity.exceptions.ServerResultException;
import com.galrania.huhacity.exceptions.ServerStatusException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 对API请求的结果进行统一处理
 */

public class ResultTransformer {

    /**
     * Generic over the payload type, so each call site gets a Transformer typed to its own
     * BaseType<T>. A new instance is created on every call.
     */
    public static <T> Observable.Transformer<BaseType<T>, T> applyResultHandling() {
        return new Observable.Transformer<BaseType<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseType<T>> tObservable) {
                return tObservable.flatMap(new Func1<BaseType<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseType<T> objectBaseType) {

                        Observable<T> observable;

                        // Logs every envelope at info level through its toString before it is
                        // classified.
                        com.orhanobut.logger.Logger.i("result from network : " + objectBaseType);

                        // Status is checked before the result code, so a status error wins even
                        // when the result code would otherwise mean success.
                        if (objectBaseType.isScError()) { // 请求失败
                            observable = Observable.error(new ServerStatusException(objectBaseType.getStatus(),
                                                                                objectBaseType.getMessage()));
                        } else if (objectBaseType.isScOk()) { //请求OK
                            switch (objectBaseType.getResult()) {
                                // Becomes a plain Exception, which ResultSubscriber reports using
                                // the server message itself.
                                case HttpStatus.RC_DATA_CODE_FAILE:
                                    observable = Observable.error(new Exception(objectBaseType.getMessage()));
                                    break;

                                case HttpStatus.RC_DATA_FAILURE:
                                    // Wrapped together with the status rather than the result
                                    // code. ResultSubscriber then shows its generic failure text
                                    // instead of the server message.
                                    observable = Observable.error(new ServerResultException(objectBaseType.getStatus(),
                                                                                        objectBaseType.getMessage()));
                                    break;

                                case HttpStatus.RC_DATA_CONFLICT://重复操作
                                    justObservable(objectBaseType.getObject());
                                    observable = Observable.error(new RcConflictException(objectBaseType.getMessage()));
                                    break;

                                case HttpStatus.RC_DATA_NOT_FOUND://未找到资源
                                    observable = Observable.error(new ResourceNotFoundException(objectBaseType.getMessage()));
                                    break;
                                case HttpStatus.RC_DATA_NOT_UPDATE://未修改
                                    observable = Observable.error(new DataNotUpdateException(objectBaseType.getMessage()));
                                    break;

                                // These six codes share one handling, and each surfaces exactly
                                // like RC_DATA_FAILURE.
                                case HttpStatus.RC_DATA_ESCESS:
                                case HttpStatus.RC_DATA_OVERTIME:
                                case HttpStatus.RC_FILE_FAILURE:
                                case HttpStatus.RC_KEY_FAILURE:
                                case HttpStatus.RC_KEY_ENCRYPT_FAILURE:
                                case HttpStatus.RC_KEY_DECRYPT_FAILURE:
                                    observable = Observable.error(new ServerResultException(objectBaseType.getStatus(),
                                                                                        objectBaseType.getMessage()));

                                    break;


                                case HttpStatus.RC_GEOCODER_FAILURE:
                                    justObservable(objectBaseType.getObject());
                                    observable = Observable.error(new ServerResultException(objectBaseType.getStatus(),
                                                                                        objectBaseType.getMessage()));
                                    break;
                                // Any result code not listed above is treated as success and emits
                                // getObject().
                                default: // OK
                                    observable = justObservable(objectBaseType.getObject());
                                    break;
                            }

                        } else {
                            // The status is neither error nor OK, so the payload is emitted
                            // without looking at the result code.
                            observable = justObservable(objectBaseType.getObject());
                        }

                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits data once and then completes. An exception thrown by the downstream onNext or
     * onCompleted is caught and delivered as onError. A null data is emitted as a null item, not
     * as an error.
     */
    private static <T> Observable<T> justObservable(final T data) {

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

}
