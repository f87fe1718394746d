package kd.wtc.wtis.webapi.punchcard.validate;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * A list of request rows that bean validation cascades into, so each row's constraints are
 * checked when the list itself is validated.
 */
public class ListValidator<E> extends AbstractList<E> implements Serializable {

    @Valid
    private List<E> list = new ArrayList<>();

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, E element) {
        list.add(index, element);
    }

}
