/*
 * Adapts a NetworkClient into the function MessageApi.getUserInfos passes to flatMap, sending each
 * incoming UserInfoListRequest through the client's execute call.
 */
package com.gj.rong.api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.gj.rong.net.request.UserInfoListRequest;

import tv.zenlemex.core.network.NetworkClient;

final class UserInfoListMapper implements Function {

  private final NetworkClient service;

  private UserInfoListMapper(NetworkClient service) {
    this.service = service;
  }


  static Function<Object, Observable<String>> create(NetworkClient service) {
    return new UserInfoListMapper(service);
  }


  @Override
  public Object apply(Object t) {
    // A value that is not a UserInfoListRequest fails this cast, and flatMap reports the exception
    // as an error.
    return service.execute((UserInfoListRequest) t);
  }

}
