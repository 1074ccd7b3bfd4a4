/*
 * Builds the Rx calls for the messaging and chat endpoints through one shared instance. Each
 * method creates its request inside fromCallable, so the request is built again on every
 * subscription. The request then goes through a mapper class that calls NetworkClient, a response
 * transformer that parses the raw reply, and usually a map to the response's data field. Nothing
 * runs until a caller subscribes.
 */
package com.gj.rong.api;

import android.support.annotation.NonNull;

import com.gj.rong.bean.CanChatResult;
import com.lormedex.feizao.common.ApiConfig;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.InviteResult;
import com.gj.rong.bean.MessageList;
import com.gj.rong.net.request.CanChatRequest;
import com.gj.rong.net.request.SendPrivateMsgRequest;
import com.gj.rong.net.request.UserInfoListRequest;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

public class MessageApi {

  /**
   * Created eagerly, and the private constructor leaves getInstance as the only way to get one.
   */
  private static final MessageApi INSTANCE = new MessageApi();

  private MessageApi() {
  }


  static public MessageApi getInstance() {
    return INSTANCE;
  }


  public Observable<MessageList> getMessageList() {
    // The URL is read from ApiConfig each time a subscriber triggers the callable, not once when
    // the Observable is built.
    return Observable
        .fromCallable(() -> {
          NetworkRequest request = new NetworkRequest();
          request.url = ApiConfig.BASE_URL + "/IM/getMessageList";
          return request;
        }).flatMap(MessageListMapper.create(NetworkClient.getInstance()))
        .compose(new ObjectResponseTransformer<>(MessageList.class))
        .map(response -> response.data)
        .compose(new SchedulerTransformer<>());
  }


  public Observable<List<IMUserInfo>> getUserInfos(@NonNull List<String> list) {
    // Unlike the other calls, this chain has no SchedulerTransformer. observeOn moves the flatMap
    // network call and everything after it onto the io scheduler, and results reach the subscriber
    // there.
    return Observable
        .fromCallable(() -> {
          UserInfoListRequest request = new UserInfoListRequest();
          request.url = ApiConfig.BASE_URL + "/IM/getMessageUserInfoList";
          // For a standard list holding 12 and 34, toString gives "[12, 34]", so uids becomes "12,
          // 34" and keeps the space after each comma. An empty list gives an empty string.
          request.uids = list.toString().replace("[", "").replace("]", "");
          return request;
        })
        .observeOn(Schedulers.io())
        .flatMap(UserInfoListMapper.create(NetworkClient.getInstance()))
        .compose(new ListResponseTransformer<>(IMUserInfo.class))
        .map(response -> response.data);
  }


  public Observable<NetworkResponse> sendPrivateMessage(String sentuid, String type, String msg,
      String imgFilePath) {
    return Observable
        .fromCallable(() -> {
          SendPrivateMsgRequest request = new SendPrivateMsgRequest();
          request.url = ApiConfig.BASE_URL + "/IM/SendPrivateMsg";
          request.uid = sentuid;
          request.type = type;
          request.msg = msg;
          // A null path leaves image null, so a text-only message carries no file.
          // SendPrivateMsgMapper sends this request through upload rather than execute.
          request.image = imgFilePath == null ? null : new File(imgFilePath);
          return request;
        })
        .flatMap(SendPrivateMsgMapper.create(NetworkClient.getInstance()))
        .compose(new NetworkResponseTransformer())
        .compose(new SchedulerTransformer<>());
  }


  public Observable<InviteResult> inviteUser(String uid) {
    return Observable
        .fromCallable(() -> {
          NetworkRequest request = new NetworkRequest();
          // The invited uid goes into the URL query string, since this request has no field to
          // carry it.
          request.url = ApiConfig.BASE_URL + "/privateRoom/invite?invitedUid=" + uid;
          return request;
        })
        .flatMap(InviteMapper.create(NetworkClient.getInstance()))
        .compose(new ObjectResponseTransformer<>(InviteResult.class))
        .map(response -> response.data)
        .compose(new SchedulerTransformer<>());
  }


  public Observable<CanChatResult> canChat(final String uid) {
    return Observable
        .fromCallable(() -> {
          CanChatRequest request = new CanChatRequest();
          request.url = ApiConfig.BASE_URL + "/social/canChat";
          request.uid = uid;
          return request;
        })
        .flatMap(CanChatMapper.create(NetworkClient.getInstance()))
        .compose(new ObjectResponseTransformer<>(CanChatResult.class))
        .map(response -> response.data)
        .compose(new SchedulerTransformer<>());
  }
}
