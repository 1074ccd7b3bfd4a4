/*
 * Adapts a NetworkClient into the function MessageApi.sendPrivateMessage passes to flatMap. It
 * sends each SendPrivateMsgRequest through the client's upload call instead of execute.
 */
package com.gj.rong.api;

import com.gj.rong.net.request.SendPrivateMsgRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;

final class SendPrivateMsgMapper implements Function {

  private final NetworkClient service;

  private SendPrivateMsgMapper(NetworkClient service) {
    this.service = service;
  }


  static Function<Object, Observable<String>> create(NetworkClient service) {
    return new SendPrivateMsgMapper(service);
  }


  @Override
  public Object apply(Object t) {
    // upload is used because the request may carry an image File alongside the text fields.
    return service.upload((SendPrivateMsgRequest) t);
  }

}
