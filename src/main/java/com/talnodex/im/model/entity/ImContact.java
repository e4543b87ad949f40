package com.talnodex.im.model.entity;

/**
 * A row of the address book: a colleague (type 0) or a chat group (type 1), the chat's contact
 * entity with the chat id it opens and its type.
 */
public class ImContact extends ContactEntity {

    public static final int TYPE_COLLEAGUE = 0;
    public static final int TYPE_GROUP = 1;

    private final int type;

    public ImContact(ContactEntity contact, int type) {
        this.type = type;
        setUid(contact.getUid());
        setUserId(contact.getUserId());
        setImContactId(contact.getImContactId());
        setName(contact.getName());
        setPhone(contact.getPhone());
        setImage(contact.getImage());
        setDepartment(contact.getDepartment());
        setSectionLetter(contact.getSectionLetter());
    }

    /** The chat id: the colleague's chat login id or the group's id. */
    public String getId() {
        return getImContactId();
    }

    public int getType() {
        return type;
    }
}
