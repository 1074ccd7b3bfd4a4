/*
 * Adapts a NetworkClient into the function MessageApi.canChat passes to flatMap, sending each
 * incoming CanChatRequest through the client's execute call.
 */
package com.gj.rong.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.gj.rong.net.request.CanChatRequest;

import tv.zenlemex.core.network.NetworkClient;

final class CanChatMapper implements Function {

  private final NetworkClient service;

  private CanChatMapper(NetworkClient service) {
    this.service = service;
  }


  static Function<Object, Observable<String>> create(NetworkClient service) {
    return new CanChatMapper(service);
  }


  @Override
  public Object apply(Object t) {
    // Any other input type fails this cast, and RxJava's flatMap reports the thrown exception as
    // an error on the stream.
    return service.execute((CanChatRequest) t);
  }

}
