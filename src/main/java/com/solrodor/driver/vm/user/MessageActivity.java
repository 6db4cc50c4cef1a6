/*
 * Lists the user's messages and acts on them. loadData posts a search and refills the list the
 * adapter holds; a tap opens GroupInvitationActivity or GroupApplyActivity by message type with
 * the id and status, and an OK result from that screen reloads. A long press asks for
 * confirmation, then delete removes the message on the server and reloads the whole list.
 */
package com.solrodor.driver.vm.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.MessageSearchResp;
import com.solrodor.driver.http.model.Message;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: group invitations and applications to join. Tapping one opens it; a handled one
 * reloads the list.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Request code for the message screens; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private static final int REQ_MESSAGE = 1;
    /**
     * Message type of a group invitation; the other type is an application to join.
     */
    private static final int TYPE_INVITATION = 1;

    private ImageButton btnBack;
    private TextView tvTitle;
    private ListView lvMessage;

    /**
     * Created once and refilled in place, so the adapter and the click handlers read the same list
     * by position.
     */
    private List<Message> messageList;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_message);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        lvMessage = findView(R.id.message_list);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("我的消息");
        messageList = new ArrayList<Message>();
        messageAdapter = new MessageAdapter(activity, messageList);
        lvMessage.setAdapter(messageAdapter);
        loadData();
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messageList.get(position);
                Bundle bundle = new Bundle();
                // The opened screen gets the message's id and current status.
                bundle.putInt("id", message.getId());
                bundle.putInt("status", message.getStatus());
                // Only type 1 opens the invitation screen; any other type, whatever its value,
                // opens the application screen.
                startActivity(message.getType() == TYPE_INVITATION ? GroupInvitationActivity.class
                        : GroupApplyActivity.class, bundle, REQ_MESSAGE);
            }
        });

        lvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // final so the dialog's click handler can use the message chosen on the long
                // press.
                final Message message = messageList.get(position);
                new AlertDialog.Builder(activity).setTitle("信息提示").setMessage("删除消息").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button deletes; cancel just closes the dialog.
                        delete(message.getId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true consumes the long press, so the item's ordinary click does not
                // also open the message.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled message screen, or any other request code, leaves the list untouched.
        if (requestCode == REQ_MESSAGE && resultCode == RESULT_OK) {
            loadData();
        }
    }

    private void loadData() {
        // Offline, only the error shows and the list keeps its last contents.
        if (noNetWork()) {
            showNetWorkError();
            return;
        }
        // Sent as POST with no request body.
        getHttpClient().sendPost(HttpConstant.URL_MESSAGE_SEARCH, new HttpHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MessageSearchResp resp = parseObject(response, MessageSearchResp.class);
                // A response that fails to parse keeps the old list; a parsed one with no rows
                // empties it.
                if (resp != null) {
                    messageList.clear();
                    if (isNotEmpty(resp.getRows())) {
                        messageList.addAll(resp.getRows());
                    }
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                super.onFailure(statusCode, response, error);
                handleFailure(response);
            }
        });
    }

    /**
     * Deletes by message id, then reloads the whole list rather than dropping the row locally, so
     * the list shows what the search returns afterwards.
     */
    private void delete(int id) {
        if (noNetWork()) {
            showNetWorkError();
            return;
        }
        // A failed delete leaves the list as it is and passes the response to handleFailure.
        getHttpClient().sendDelete(format(HttpConstant.URL_MESSAGE_DELETE, id), new HttpHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                loadData();
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                super.onFailure(statusCode, response, error);
                handleFailure(response);
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return MessageActivity.class;
    }
}
