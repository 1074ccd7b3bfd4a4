package com.gj.rong.api;

import android.support.annotation.ae;

import com.gj.rong.bean.CanChatResult;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.InviteResult;
import com.gj.rong.bean.MessageList;
import com.gj.rong.net.request.CanChatRequest;
import com.gj.rong.net.request.SendPrivateMsgRequest;
import com.gj.rong.net.request.UserInfoListRequest;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.z;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.ListResponseTransformer;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.rx.ResultTransformer;

/**
 * Eager singleton for the IM and social endpoints. Each method builds its request inside a lambda
 * and passes it to a mapper made for that request type.
 */
public class MessageApi {

  private static final MessageApi INSTANCE = new MessageApi();

  private MessageApi() {
  }


  static public MessageApi getInstance() {
    return INSTANCE;
  }


  public z<MessageList> getMessageList() {
    return z
        .c(() -> {
          NetworkRequest request = new NetworkRequest();
          request.url = "https://api.liveapp.example/IM/getMessageList";
          return request;
        }).j(MessageListMapper.create(NetworkClient.getInstance()))
        .a(new ObjectResponseTransformer<>(MessageList.class))
        .p(response -> response.data)
        .a(new ResultTransformer());
  }


  public z<List<IMUserInfo>> getUserInfos(@ae List<String> list) {
    return z
        .c(() -> {
          UserInfoListRequest request = new UserInfoListRequest();
          request.url = "https://api.liveapp.example/IM/getMessageUserInfoList";
          // Flattens the list into one string. For example, ["1", "2"] prints as "[1, 2]" and
          // becomes "1, 2", keeping the space after each comma. Any brackets inside an element are
          // removed as well.
          request.uids = list.toString().replace("[", "").replace("]", "");
          return request;
        })
        .a(Schedulers.b())
        .j(UserInfoListMapper.create(NetworkClient.getInstance()))
        .a(new ListResponseTransformer<>(IMUserInfo.class))
        .p(response -> response.data);
  }


  public z<NetworkResponse> sendPrivateMessage(String sentuid, String type, String msg,
      String imgFilePath) {
    return z
        .c(() -> {
          SendPrivateMsgRequest request = new SendPrivateMsgRequest();
          request.url = "https://api.liveapp.example/IM/SendPrivateMsg";
          request.uid = sentuid;
          request.type = type;
          request.msg = msg;
          // Text-only messages pass a null path, so no image file is attached.
          request.image = imgFilePath == null ? null : new File(imgFilePath);
          return request;
        })
        .j(SendPrivateMsgMapper.create(NetworkClient.getInstance()))
        .a(new ResponseTransformer())
        .a(new ResultTransformer());
  }


  public z<InviteResult> inviteUser(String uid) {
    return z
        .c(() -> {
          NetworkRequest request = new NetworkRequest();
          // uid is appended to the query string exactly as given.
          request.url = "https://api.liveapp.example/privateRoom/invite?invitedUid=" + uid;
          return request;
        })
        .j(InviteMapper.create(NetworkClient.getInstance()))
        .a(new ObjectResponseTransformer<>(InviteResult.class))
        .p(response -> response.data)
        .a(new ResultTransformer());
  }


  public z<CanChatResult> canChat(final String uid) {
    return z
        .c(() -> {
          CanChatRequest request = new CanChatRequest();
          request.url = "https://api.liveapp.example/social/canChat";
          request.uid = uid;
          return request;
        })
        .j(CanChatMapper.create(NetworkClient.getInstance()))
        .a(new ObjectResponseTransformer<>(CanChatResult.class))
        .p(response -> response.data)
        .a(new ResultTransformer());
  }
}
