package com.talnodex.util.card;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a scanned business card given as vCard text (BEGIN:VCARD ... END:VCARD): the name, phone
 * numbers, e-mail addresses, company, job title, address and web site. Folded lines (continued
 * on the next line after a space or tab) are joined first.
 */
public class VcfParser {

    private final boolean valid;
    private String formattedName;
    private String structuredName;
    private final ArrayList<String> phones = new ArrayList<>();
    private final ArrayList<String> emails = new ArrayList<>();
    private final List<String> addresses = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private String organization;
    private String title;

    public VcfParser(String vcf) {
        List<String> lines = unfold(vcf == null ? "" : vcf);
        boolean begun = false;
        boolean ended = false;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String property = line.substring(0, colon);
            String value = line.substring(colon + 1).trim();
            String name = property.split(";")[0].toUpperCase(Locale.US);
            int group = name.indexOf('.');
            if (group >= 0) {
                name = name.substring(group + 1);
            }
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(value)) {
                begun = true;
            } else if ("END".equals(name) && "VCARD".equalsIgnoreCase(value)) {
                ended = begun;
            } else if (!value.isEmpty()) {
                read(name, value);
            }
        }
        valid = begun && ended;
    }

    private void read(String name, String value) {
        switch (name) {
            case "FN":
                formattedName = value;
                break;
            case "N":
                structuredName = joinParts(value, "", 2);
                break;
            case "TEL":
                phones.add(value);
                break;
            case "EMAIL":
                emails.add(value);
                break;
            case "ORG":
                organization = joinParts(value, " ", Integer.MAX_VALUE);
                break;
            case "TITLE":
                title = value;
                break;
            case "ADR":
                addresses.add(joinParts(value, " ", Integer.MAX_VALUE));
                break;
            case "URL":
                urls.add(value);
                break;
            default:
                break;
        }
    }

    /** True when the text is one whole vCard (it begins and ends as one). */
    public boolean isValid() {
        return valid;
    }

    /** The full name (FN), else family and given name (N) together; null without either. */
    public String getName() {
        if (formattedName != null) {
            return formattedName;
        }
        return structuredName == null || structuredName.isEmpty() ? null : structuredName;
    }

    /** The phone numbers in card order. */
    public ArrayList<String> getPhones() {
        return phones;
    }

    public ArrayList<String> getPhoneNumbers() {
        return phones;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public String getOrganization() {
        return organization;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public List<String> getUrls() {
        return urls;
    }

    private static List<String> unfold(String vcf) {
        List<String> lines = new ArrayList<>();
        for (String raw : vcf.split("\r\n|\n|\r")) {
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && !lines.isEmpty()) {
                int last = lines.size() - 1;
                lines.set(last, lines.get(last) + raw.substring(1));
            } else {
                lines.add(raw);
            }
        }
        return lines;
    }

    /** The first count ";"-separated parts that are not empty, joined by the separator. */
    private static String joinParts(String value, String separator, int count) {
        StringBuilder builder = new StringBuilder();
        String[] parts = value.split(";");
        for (int i = 0; i < parts.length && i < count; i++) {
            String part = parts[i].trim();
            if (!part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
