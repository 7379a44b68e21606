/*
 * Screen for writing a message to one or more new recipients. onCreated handles an incoming
 * ACTION_SEND: shared text goes into the input and a shared image is posted on the EventBus. setup
 * then configures the recipient chip field, loads any message passed in the serializable "data"
 * extra, and ties the keyboard and the sliding panel together. A DataNew event of type DATA_SEND
 * calls sendMessage, which resolves a thread id for the recipients and either sends at once or
 * stores delayed rows. switchDetail then opens that conversation and finishes this screen one
 * second later.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.data.ContactData;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataNew;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.SendView;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.SearchYoutubeFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.TypefaceHelper;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomSliding;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.MyHandWritingCanvas;
import com.klinker.android.send_message.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewActivity extends BaseActivity {
    @BindView(R.id.send_inside)
    SendView sendView;
    @BindView(R.id.edtAddr)
    RecipientEditTextView phoneRetv;

    /**
     * Request code that onActivityResult uses to recognise the contact picker's result.
     */
    private final int REQUEST_PICK_CONTACT=1009;
    @BindView(R.id.sliding)
    CustomSliding sliding;
    @BindView(R.id.container_rl_to)
    RelativeLayout toContainer;

    /**
     * Message to forward; setup reads it from the "data" extra, and it stays null when the
     * activity was opened without one.
     */
    MmsSms dataForword=null;

    /**
     * Stores the message under the key "data" that setup reads back; putSerializable accepts it
     * because MmsSms is Serializable.
     */
    public static void startNewIntance(Context context, MmsSms mmsSms){
        Intent intent=new Intent(context,NewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",mmsSms);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new;
    }

    @Override
    protected void onCreated() {
        // Only ACTION_SEND is handled here; any other action, or none, goes straight to setup.
        // Text is matched with contains, so a type such as "text/plain; charset=utf-8" still
        // counts as text.
        if(getIntent()!=null&&getIntent().getAction()!=null&& getIntent().getAction().equals(Intent.ACTION_SEND)){
            String type=getIntent().getType();
            if(type!=null){
                if(type.contains("text/plain")){
                    handleSendText(getIntent());
                }else if(type.startsWith("image/")){
                    handleImage(getIntent());
                }
            }
        }
        // setup runs after any shared text is placed, so a "data" extra, if present, overwrites
        // that text with the forwarded body.
        setup();
    }
    void handleImage(Intent intent){
        // The image is not attached here; it is broadcast as a DATA_IMG SendEvent to any
        // registered subscriber.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            EventBus.getDefault().post(new SendEvent<Uri>(SendEvent.TypeData.DATA_IMG,imageUri));
        }
    }
    void handleSendText(Intent intent){
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            sendView.edt.setText(sharedText);
        }
    }

    private void setup() {
        TypefaceHelper.set(phoneRetv);
        sendView.preSet(NewActivity.this,sliding);
        phoneRetv.setText("");
        // The comma tokenizer turns the field into chips at commas; sendMessage later splits the
        // text on the same character.
        phoneRetv.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Suggestions come from phone-number queries, and setShowMobileOnly(false) keeps
        // non-mobile numbers in the list.
        BaseRecipientAdapter adapter = new BaseRecipientAdapter(BaseRecipientAdapter.QUERY_TYPE_PHONE,NewActivity.this);
        adapter.notifyDataSetChanged();
        adapter.setShowMobileOnly(false);
        phoneRetv.setAdapter(adapter);

        phoneRetv.setMaxChips(10);
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            dataForword= (MmsSms) getIntent().getExtras().getSerializable("data");
        }
        if(dataForword!=null){
            sendView.edt.setText(dataForword.body);
        }
        //listen show keyboard
        fr_Main_bg.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    hanUi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }, 300);
                }
            }
        });
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The reverse link: fully expanding the panel hides the keyboard.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    Helper.getIntance().hideKeyboard(NewActivity.this, sendView.edt);
                }
            }
        });
        sendView.changeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onData(DataNew dn) {
        // Runs on the main thread; only DATA_SEND triggers anything, and other DataNew types are
        // ignored.
        switch (dn.type) {
            case DATA_SEND:
                sendMessage();
                break;


        }
    }

    @Override
    protected void serviceReady() {

    }

    @OnClick({R.id.back, R.id.pick})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Helper.getIntance().hideKeyboard(NewActivity.this,phoneRetv);

                finish();
                // Uses the same exit animation as onBackPressed.
                overridePendingTransition(R.anim.slideup,R.anim.slidedown);
                break;
            case R.id.pick:
                // The chosen contact is returned to onActivityResult under REQUEST_PICK_CONTACT.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode ) {
            case REQUEST_PICK_CONTACT:
                if(resultCode == Activity.RESULT_OK){
                    // On RESULT_OK, data is dereferenced without a check. The returned array holds
                    // {name, number}, which become the chip's name and address.
                    Uri contactUri=data.getData();
                    String[] infoContact= ContactData.getIntance().getNameIdOfContact(contactUri);
                    phoneRetv.submitItem(infoContact[0],infoContact[1]);
                }
                break;
        }
    }

    public void sendMessage(){
        // An empty recipient field only shows an error toast; nothing is sent.
        if(phoneRetv.getText().toString().length()<1){
            CustomToast.getIntance().make(getString(R.string.error_addr));
            return;
        }
        // Spaces and angle brackets are removed before splitting, for example "555 1234, 555
        // 9876," becomes "5551234,5559876,". Because split drops the trailing empty piece, this
        // gives two addresses.
        String recipients = phoneRetv.getText().toString().trim().replace(" ","").replace("<","").replace(">","");
        Log.e("res",recipients);
        final String[] addr = recipients.split(",");
        // The set removes duplicates before the thread lookup, while addr keeps them and is what
        // the send calls below receive.
        HashSet<String> mAddress=new HashSet<>();
        for(int i=0;i<addr.length;i++){
            mAddress.add(addr[i]);
        }
        // The send_message library returns the conversation thread for this exact recipient set,
        // creating one if needed.
        final long thread_id=Utils.getOrCreateThreadId(App.self(), mAddress);
        // body is used only by the delayed branch; a previewed YouTube URL, when present, comes
        // first on its own line.
        StringBuilder body=new StringBuilder();
        if(sendView.frPreviewlink.youtubeModel!=null){
            body.append(sendView.frPreviewlink.youtubeModel.url+"\n");
        }
        body.append(sendView.edt.getText().toString().trim());
        // A currentDelay of 0 means send now; any other value stores each message and hands it to
        // serviceData as a delayed send.
        if(sendView.currentDelay==0) {
            // Handwriting is turned into a GIF first. The dialog cannot be cancelled and is
            // dismissed in the callback whether or not a GIF was produced.
            if(sendView.isHandCanvans){
                final ProgressDialog progressDialog = new ProgressDialog(NewActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Generating GIF ...");
                progressDialog.show();
                MyHandWritingCanvas.generateGIF(sendView.handWritingCanvas.arrPointPaint, new MyHandWritingCanvas.OnGIFGenerateCallback() {
                    @Override
                    public void onGIFGenerateComplete(Uri uriData) {
                        if (uriData != null){
                            // On success the GIF goes out as one image MMS to all addresses, with
                            // the current input text, and the send view is reset.
                            MmsSmsUltils.getIntance().sendMms(sendView.edt.getText().toString(),addr,uriData,null,MmsSms.TypeMMs.TYPE_IMG,thread_id);
                            sendView.resetState();
                        }else{
                            CustomToast.getIntance().make("Can't make GIF, try again latter!");
                        }
                        progressDialog.dismiss();
                    }
                });
            }else{
                MmsSmsUltils.getIntance().sendMessage(addr, sendView,thread_id);
            }
        }else {
            // Each recipient gets its own stored row. The last path segment of the returned Uri is
            // that row's id (".../42" gives 42), and it keys the delayed send.
            for(String item:addr){
                Uri dataUri= MmsSmsUltils.getIntance().putSmsToSql(item,body.toString(),-6, thread_id);
                String[] segments = dataUri.toString().split("/");
                serviceData.addDelay(Integer.parseInt(segments[segments.length - 1]),item,body.toString(),sendView.currentDelay);
            }
        }
        // Runs right away, before the GIF callback or any delayed send completes; the long thread
        // id is narrowed to int.
        switchDetail((int) thread_id);
        phoneRetv.setText("");
    }
    private void switchDetail(int id_thread){
        // A thread id of 0 opens nothing, and the screen stays open.
        if (id_thread == 0) return;
        Thread threadData= MmsSmsData.getIntance().getThreadById(id_thread);
        if(threadData!=null){
            // Opens the conversation, announces it as a DATA_NEW event, and finishes this screen
            // after 1000 ms. If no thread is found, neither happens.
            startActivity(DetailActivity.newActivity(this,threadData));
            EventBus.getDefault().post(new DataThread<Thread>(DataThread.TypeData.DATA_NEW,threadData));
            hanUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the activity and its recipient field still exist.
        Helper.getIntance().hideKeyboard(NewActivity.this,phoneRetv);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open YouTube search is closed first; only then does back leave the screen.
        if(findViewById(R.id.fr_Detail_Contact).getVisibility()==View.VISIBLE){
            findViewById(R.id.fr_Detail_Contact).setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slideup,R.anim.slidedown);

    }

    public void startSearchYoutube(){
        if(findViewById(R.id.fr_Detail_Contact)!=null){
            // Animates the layout change on the whole window, shows the container and puts a new
            // SearchYoutubeFragment in it; onBackPressed hides the container again.
            Helper.makeTrasition(findViewById(R.id.fr_Detail_Contact).getRootView());
            findViewById(R.id.fr_Detail_Contact).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fr_Detail_Contact,new SearchYoutubeFragment()).commit();
        }
    }
}
