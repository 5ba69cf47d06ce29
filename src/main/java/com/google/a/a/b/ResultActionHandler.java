/*
 * Turns parsed scan results into system intents. Each public method fills an intent with the
 * non-empty values it has and passes it to start. start adds a task-reset flag and launches the
 * intent from the held activity, and does nothing when no app can handle it. Contact values that
 * the insert screen has no field for are folded into the notes. Phone and e-mail arrays are read
 * by position, so only the first three of each are used.
 */
package com.google.a.a.b;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * The QR result screens' actions: dial, send a message or an e-mail, and add a contact, each by
 * starting the system screen that does it.
 */
public final class ResultActionHandler {
    private final Activity activity;

    public ResultActionHandler(Activity activity) {
        this.activity = activity;
    }

    /** Adds a contact with all the fields of a scanned address card. */
    public final void addContact(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers,
            String[] phoneTypes, String[] emails, String[] emailTypes, String note, String instantMessenger,
            String address, String addressType, String org, String title, String[] urls, String birthday,
            String[] geo) {
        // The insert action on the contacts URI opens the contact insert screen, prefilled with
        // the extras below.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
        putExtra(intent, ContactsContract.Intents.Insert.NAME, first(names));
        putExtra(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
        putExtra(intent, ContactsContract.Intents.Insert.PHONE, first(phoneNumbers));
        putExtra(intent, ContactsContract.Intents.Insert.SECONDARY_PHONE, second(phoneNumbers));
        putExtra(intent, ContactsContract.Intents.Insert.TERTIARY_PHONE, third(phoneNumbers));
        putExtra(intent, ContactsContract.Intents.Insert.EMAIL, first(emails));
        putExtra(intent, ContactsContract.Intents.Insert.SECONDARY_EMAIL, second(emails));
        putExtra(intent, ContactsContract.Intents.Insert.TERTIARY_EMAIL, third(emails));
        putExtra(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
        putExtra(intent, ContactsContract.Intents.Insert.POSTAL, address);
        putExtra(intent, ContactsContract.Intents.Insert.COMPANY, org);
        putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);
        // The notes collect the note, then the first URL, the birthday and the geo pair, one per
        // line; e.g. no note, urls {"u"}, no birthday and geo {"48.1","11.5"} give "u\n48.1,11.5".
        StringBuilder notes = new StringBuilder(note == null ? "" : note);
        // When geo is not null it must hold at least two entries; they are joined with a comma.
        for (String extra : new String[] {first(urls), birthday, geo == null ? null : geo[0] + "," + geo[1]}) {
            if (extra != null) {
                // A newline goes in only between entries, never before the first one.
                notes.append(notes.length() > 0 ? "\n" : "").append(extra);
            }
        }
        // An empty builder means no notes extra at all rather than an empty string.
        putExtra(intent, ContactsContract.Intents.Insert.NOTES, notes.length() > 0 ? notes.toString() : null);
        start(intent);
    }

    /** Adds a contact that has only e-mail addresses. */
    public final void addEmailOnlyContact(String[] emails, String note) {
        // Every other field is null, so only the e-mail extras and the note can reach the intent.
        addContact(null, null, null, null, null, emails, null, note, null, null, null, null, null, null, null, null);
    }

    /** Adds a contact that has only phone numbers. */
    public final void addPhoneOnlyContact(String[] phoneNumbers, String[] phoneTypes) {
        // Every other field is null, so only the three phone extras can be set.
        addContact(null, null, null, phoneNumbers, phoneTypes, null, null, null, null, null, null, null, null, null, null, null);
    }

    /** Opens the message editor for the number with the text. */
    public final void sendSms(String number, String body) {
        // The smsto: scheme addresses the message to the number; ACTION_SENDTO opens an editor
        // rather than sending.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        putExtra(intent, "sms_body", body);
        // compose_mode is always set, unlike the text extras, which putExtra drops when they are
        // empty.
        intent.putExtra("compose_mode", true);
        start(intent);
    }

    /** Opens the message editor for the number with a subject and the text. */
    public final void sendMms(String number, String subject, String body) {
        // The same as sendSms but with the mmsto: scheme and a subject extra; the body uses the
        // same sms_body key.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mmsto:" + number));
        putExtra(intent, "subject", subject);
        putExtra(intent, "sms_body", body);
        intent.putExtra("compose_mode", true);
        start(intent);
    }

    /** Opens the mail editor for a mailto: address with the subject and text. */
    public final void sendEmail(String mailtoUri, String email, String subject, String body) {
        // A complete mailto address wins; otherwise one is built from the bare address, e.g. the
        // address x gives mailto:x.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUri != null ? mailtoUri : "mailto:" + email));
        if (email != null) {
            // EXTRA_EMAIL takes an array of recipients, here the single address.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        }
        putExtra(intent, Intent.EXTRA_SUBJECT, subject);
        putExtra(intent, Intent.EXTRA_TEXT, body);
        start(intent);
    }

    /** Opens the dialer on a tel: address. */
    public final void dialPhoneFromUri(String telUri) {
        // The dial action only fills in the dialer; the call itself is not placed.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)));
    }

    /** Opens the dialer on a number. */
    public final void dialPhone(String number) {
        dialPhoneFromUri("tel:" + number);
    }

    /** Opens the dialer on a contact's number; the name and type are not needed to dial. */
    public final void dialContactNumber(String number, String name, String type) {
        dialPhone(number);
    }

    /**
     * first, second and third return null for a null or too short array, so callers may pass
     * arrays of any length.
     */
    private static String first(String[] values) {
        return values == null || values.length < 1 ? null : values[0];
    }

    private static String second(String[] values) {
        return values == null || values.length < 2 ? null : values[1];
    }

    private static String third(String[] values) {
        return values == null || values.length < 3 ? null : values[2];
    }

    private static void putExtra(Intent intent, String key, String value) {
        // Skips null and empty strings, so absent fields leave no empty extras on the intent.
        if (value != null && value.length() > 0) {
            intent.putExtra(key, value);
        }
    }

    private void start(Intent intent) {
        // The started screen is cleared from the task when the task is reset, so relaunching the
        // app from home shows the app's own screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            // The failure is swallowed: the caller gets no sign that nothing opened.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on the device handles this action
        }
    }
}
