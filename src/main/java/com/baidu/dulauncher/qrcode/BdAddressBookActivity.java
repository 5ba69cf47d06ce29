/*
 * Shows a scanned contact card and offers actions on it. onCreate re-parses the decoded text from
 * the "parsedResult" extra through BdCaptureActivity.parse and finishes if that yields null.
 * Otherwise it wires the header and the buttons, and inflates one row per phone number into the
 * layout. onClick sends taps on the fixed views to actionHandler, the clipboard or a share intent.
 * Each number row goes to BdAddressBookNumberClickListener instead, which reads numberViews and
 * actionHandler from this instance.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.AddressBookParsedResult;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.util.DeviceInfo;
import com.baidu.util.ToastHelper;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

public final class BdAddressBookActivity extends BaseActivity implements OnClickListener {
    /**
     * Package-visible, like numberViews, so that BdAddressBookNumberClickListener can reach it. It
     * is created only once parsing succeeds, so every click path relies on onCreate having got
     * past the null check.
     */
    com.google.a.a.b.ResultActionHandler actionHandler;
    private AddressBookParsedResult parsedResult;

    private TextView nameView;
    private View copyButton;
    private View doneButton;
    private View saveButton;
    private LinearLayout container;

    /**
     * Holds one entry per parsed phone number, in the same order as phoneNumbers. It stays null
     * when the contact has no numbers.
     */
    TextView[] numberViews;
    private TextView emailView;
    private TextView phoneView;
    private TextView noteView;
    private String[] phoneNumbers;
    /**
     * Holds the first entry of the array shown in phoneView, or an empty string. onClick uses it
     * only when it is not empty.
     */
    private String phoneNumber;

    private OnClickListener numberClickListener;

    public BdAddressBookActivity() {
        // Built in the constructor, so the same listener instance is shared by every number row
        // that onCreate inflates later.
        numberClickListener = new BdAddressBookNumberClickListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_address_book_activity);
        Intent intent = this.getIntent();
        boolean isResultReady = false;

        // The extra carries the raw decoded text, not a parsed object, and parsing it again gives
        // back the typed result. The cast assumes only address-book results are routed to this
        // screen. A missing extra makes parse return null.
        parsedResult = (AddressBookParsedResult) BdCaptureActivity.parse(intent.getStringExtra("parsedResult"));

        if (null == parsedResult) {
            // finish() does not return from onCreate, so isResultReady is what keeps the rest of
            // the setup from running with a null result.
            finish();
        } else {
            actionHandler = new com.google.a.a.b.ResultActionHandler(this);
            isResultReady = true;
        }

        if (isResultReady) {
            String title = getResources().getString(R.string.bd_content_type_address_book);
            ImageView backView = (ImageView)findViewById(R.id.action_back);
            backView.setOnClickListener(new BdAddressBookFinishListener(this));
            ImageView shareView = (ImageView)findViewById(R.id.action_share);
            shareView.setOnClickListener(this);
            TextView titleView = (TextView)findViewById(R.id.qr_pub_title);
            titleView.setText(title);
            container= (LinearLayout)findViewById(R.id.numberContainer);
            saveButton = findViewById(R.id.bd_save_contact);
            saveButton.setOnClickListener(this);
            copyButton = findViewById(R.id.bd_copy);
            copyButton.setOnClickListener(this);
            doneButton = findViewById(R.id.bd_done);
            doneButton.setOnClickListener(this);

            nameView = (TextView)findViewById(R.id.nameView);
            String[] names = parsedResult.getNames();
            String name = "";

            // Only the first name is shown; a null or empty array leaves the view blank.
            if (names != null && names.length > 0) {
                name = names[0];
            }
            nameView.setText(name);

            phoneView = (TextView)findViewById(R.id.phoneView);
            String[] phones = parsedResult.getEmails();
            phoneNumber = "";

            if (phones != null && phones.length > 0) {
                phoneNumber = phones[0];
            }

            phoneView.setOnClickListener(this);
            phoneView.setText(phoneNumber);

            emailView = (TextView)findViewById(R.id.emailView);
            String[] emails = parsedResult.getAddresses();
            String email = "";

            if (emails != null && emails.length > 0) {
                email = emails[0];
            }

            emailView.setText(email);

            noteView = (TextView)findViewById(R.id.noteView);
            String note = parsedResult.getOrg();

            noteView.setText(note);

            TextView titleTextView = (TextView)findViewById(R.id.qr_pub_title);
            titleTextView.setText(R.string.bd_content_type_address_book);

            phoneNumbers = parsedResult.getPhoneNumbers();

            int number = 0;

            if (phoneNumbers != null) {
                number = phoneNumbers.length;
            }

            LayoutInflater inflater = getLayoutInflater();
            Resources res = getResources();
            // Every number row gets this fixed pixel height and the full width of the container.
            int height = res.getDimensionPixelOffset(R.dimen.bd_phone_save_hint_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, height);

            // With no numbers, one row is still inflated so that the layout keeps a number line.
            // Its text view gets no text and no listener.
            if (number == 0) {
                View child = inflater.inflate(R.layout.bd_address_book_number_line, null);
                // Insertion at index 2 requires the container to hold at least two children
                // already; otherwise addView throws.
                container.addView(child, 2, params);
            } else {
                numberViews = new TextView[number];

                for (int i = 0; i < number; i++) {
                    View child = inflater.inflate(R.layout.bd_address_book_number_line, null);
                    TextView numberView = (TextView)child.findViewById(R.id.contact_number);
                    numberView.setText(phoneNumbers[i]);
                    numberViews[i] = numberView;
                    numberView.setOnClickListener(numberClickListener);
                    // Rows go in from index 2 onward, after the container's first two children,
                    // and keep the numbers' order. For example, three numbers land at indices 2, 3
                    // and 4.
                    container.addView(child, i+2, params);
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.phoneView:
                // phoneNumber is never null after onCreate, but it can be empty. In that case the
                // tap does nothing.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    actionHandler.dialContactNumber(phoneNumber, null, null);
                }

                break;

            case R.id.bd_copy:
                // Copies the whole display form of the contact, not one field, and then confirms
                // with a short toast.
                DeviceInfo.copyToClipboard(parsedResult.getDisplayResult());
                ToastHelper.showShortToast(R.string.bd_copy_completed);
                break;
            case R.id.bd_save_contact:
                // Only the first entry of each of these two arrays is passed on, as a single
                // value. null is passed when an array is null or empty, while the other fields go
                // through whole.
                String[] emails = parsedResult.getAddresses();
                String email = null;

                if (emails != null && emails.length > 0) {
                    email = emails[0];
                }

                String[] urls = parsedResult.getAddressTypes();
                String url = null;

                if (urls != null && urls.length > 0) {
                    url = urls[0];
                }

                // The argument order must match the handler's addContact signature. Every field is
                // read fresh from parsedResult, not from the views.
                actionHandler.addContact(parsedResult.getNames(), parsedResult.getNicknames(),
                parsedResult.getPronunciation(), parsedResult.getPhoneNumbers(),
                parsedResult.getPhoneTypes(), parsedResult.getEmails(),
                parsedResult.getEmailTypes(), parsedResult.getNote(),
                parsedResult.getInstantMessenger(), email,
                url, parsedResult.getOrg(),
                parsedResult.getTitle(), parsedResult.getURLs(),
                parsedResult.getBirthday(), parsedResult.getGeo());
                break;

            case R.id.bd_done:
                finish();
                break;

            case R.id.action_share:
                // Shares the same display text that the copy button copies, as a plain-text
                // ACTION_SEND intent.
                String content = parsedResult.getDisplayResult();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }
}
