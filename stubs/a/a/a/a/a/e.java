/*
 * Builds vCard text from one contact record, 3.0 for version 2 and 2.1 otherwise: name, phones and
 * e-mails with text, non-null notes and a Base64 PNG photo, escaping name, e-mail and note text
 * but not phone numbers.
 */
package a.a.a.a.a;

import android.util.Base64;

/**
 * A stand-in for the obfuscated vCard library's composer: writes one contact record (a_2) as a
 * vCard. Version 2 is vCard 3.0, the only version the dialer asks for; 1 writes 2.1.
 */
public class e {

    public String a(a_2 contact, int version) {
        boolean v30 = version == 2;
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD\r\n");
        sb.append("VERSION:").append(v30 ? "3.0" : "2.1").append("\r\n");
        String name = contact.a == null ? "" : contact.a;
        sb.append("FN:").append(escape(name)).append("\r\n");
        sb.append("N:").append(escape(name)).append(";;;;\r\n");
        if (contact.f != null) {
            for (Object o : contact.f) {
                d phone = (d) o;
                if (phone.b == null || phone.b.length() == 0) {
                    continue;
                }
                sb.append("TEL;TYPE=").append(phoneType(phone.a));
                if (phone.d) {
                    sb.append(",PREF");
                }
                sb.append(':').append(phone.b).append("\r\n");
            }
        }
        if (contact.h != null) {
            for (Object o : contact.h) {
                c method = (c) o;
                if (method.a == null || method.a.length() == 0) {
                    continue;
                }
                sb.append("EMAIL;TYPE=INTERNET,").append(emailType(method.b)).append(':')
                        .append(escape(method.a)).append("\r\n");
            }
        }
        if (contact.b != null) {
            for (Object note : contact.b) {
                if (note != null) {
                    sb.append("NOTE:").append(escape(note.toString())).append("\r\n");
                }
            }
        }
        if (contact.d != null) {
            sb.append(v30 ? "PHOTO;ENCODING=b;TYPE=PNG:" : "PHOTO;ENCODING=BASE64;TYPE=PNG:")
                    .append(Base64.encodeToString(contact.d, Base64.NO_WRAP)).append("\r\n");
        }
        sb.append("END:VCARD\r\n");
        return sb.toString();
    }

    /** Phone.TYPE codes: 1 home, 2 mobile, 3 work, 4 work fax, 5 home fax, 6 pager, else voice. */
    private static String phoneType(int type) {
        switch (type) {
            case 1: return "HOME";
            case 2: return "CELL";
            case 3: return "WORK";
            case 4: return "WORK,FAX";
            case 5: return "HOME,FAX";
            case 6: return "PAGER";
            default: return "VOICE";
        }
    }

    /** Email.TYPE codes: 1 home, 2 work, else internet only. */
    private static String emailType(String type) {
        if ("1".equals(type)) {
            return "HOME";
        } else if ("2".equals(type)) {
            return "WORK";
        }
        return "OTHER";
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }
}
