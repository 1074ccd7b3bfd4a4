/*
 * Adapts a NetworkClient into the function MessageApi.inviteUser passes to flatMap, sending each
 * incoming NetworkRequest through the client's execute call.
 */
package com.gj.rong.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;

final class InviteMapper implements Function {

  private final NetworkClient service;

  private InviteMapper(NetworkClient service) {
    this.service = service;
  }


  static Function<Object, Observable<String>> create(NetworkClient service) {
    return new InviteMapper(service);
  }


  @Override
  public Object apply(Object t) {
    // The invite request carries only a URL, so the plain NetworkRequest cast is enough here.
    return service.execute((NetworkRequest) t);
  }

}
