/*
 * Adapts a NetworkClient into the function MessageApi.getMessageList passes to flatMap, sending
 * each incoming NetworkRequest through the client's execute call.
 */
package com.gj.rong.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class MessageListMapper implements Function {

  private final NetworkClient service;

  private MessageListMapper(NetworkClient service) {
    this.service = service;
  }


  static Function<Object, Observable<String>> create(NetworkClient service) {
    return new MessageListMapper(service);
  }


  @Override
  public Object apply(Object t) {
    // A value that is not a NetworkRequest fails this cast, and flatMap reports the exception as
    // an error on the stream.
    return service.execute((NetworkRequest) t);
  }

}
