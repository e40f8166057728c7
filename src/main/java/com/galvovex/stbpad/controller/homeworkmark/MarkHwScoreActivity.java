package com.galvovex.stbpad.controller.homeworkmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.stbpad.R;
import com.renrenor.api.model.HwStuJobAnsTchMarkDto;
import com.renrenor.www.common.Common;

import java.util.ArrayList;
import java.util.List;

/**平板分值批改*/
public class MarkHwScoreActivity extends BaseMarkHwActivity {
    TextView scoresShowTxt;//分值显示
    TextView totalScoresShowTxt;//总分值显示
    /**
     * Marks given a score on this screen (keypad or all right / all wrong). They show their score
     * in the list even while their markStatus is still "0". Compared by identity: a new student
     * brings new mark objects, so entries of the previous student are dropped on the next edit.
     */
    List<HwStuJobAnsTchMarkDto> editedMarks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scoresShowTxt=markInput4Score.findViewById(R.id.scores);
        totalScoresShowTxt=markInput4Score.findViewById(R.id.total_score);
        //分值
        setInputListenScore(markInput4Score);
    }

    /**
     * The full score of a mark; a missing question score counts as 0.
     */
    private float fullScore(HwStuJobAnsTchMarkDto item) {
        return item.getQueScore() == null ? 0f : item.getQueScore().floatValue();
    }

    private boolean isEdited(HwStuJobAnsTchMarkDto item) {
        for (HwStuJobAnsTchMarkDto edited : editedMarks) {
            if (edited == item) {
                return true;
            }
        }
        return false;
    }

    private void setEdited(HwStuJobAnsTchMarkDto item) {
        // No equals() on the marks, so this keeps exactly the current student's objects.
        editedMarks.retainAll(hwMarkingStuVo.getStuAnsMarks());
        if (!isEdited(item)) {
            editedMarks.add(item);
        }
    }

    /**
     * 分值批改，每个作答一行
     */
    @Override
    public View initMarkView(View convertView, int position) {
        View view= LayoutInflater.from(this).inflate(R.layout.score_list_item,null);
        TextView textview= view.findViewById(R.id.text);
        View borderView=view.findViewById(R.id.border);
        TextView scoreValue= view.findViewById(R.id.score_value);
        TextView totalScoreValue= view.findViewById(R.id.total_score_value);
        if(currentMarkListIndex ==position){
            textview.setBackgroundResource( R.drawable.score_circle_red);
            borderView.setBackgroundResource(R.drawable.score_border_red);
        }else{
            textview.setBackgroundResource( R.drawable.score_circle_blue);
            borderView.setBackgroundResource(R.drawable.score_border_blue);
        }
        List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
        HwStuJobAnsTchMarkDto item = stuAnsMarks.get(position);
        String queNumShow = item.getQueNumShow();
        totalScoreValue.setText(Common.numberFormat(fullScore(item), 1));
        if(queNumShow!=null){
            textview.setText(queNumShow);
        }else{
            textview.setText("");
        }
        // An unmarked item (mark status "0") shows a blank score until it is given one here.
        if("0".equals(item.getMarkStatus()) && !isEdited(item)){
            scoreValue.setText("");
        } else {
            Float stuQueScore = item.getStuQueScore();
            if (stuQueScore != null) {
                scoreValue.setText(Common.numberFormat(stuQueScore.floatValue(), 1));
            }else{
                scoreValue.setText("");
            }
        }
        return view;
    }

    @Override
    public void changeMarkView(int position) {
        List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
        HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto = stuAnsMarks.get(position);
        markInput4Level.setVisibility(View.GONE);
        // Tapping the selected row again deselects it. The keypad is hidden, the index goes to -1
        // and the display is reset.
        if (position == currentMarkListIndex) {
            markInput4Score.setVisibility(View.GONE);
            currentMarkListIndex = -1;
            scoresShowTxt.setText("0.0");
            totalScoresShowTxt.setText("");
        } else {
            // The keypad is shown only with the index set, which the key listener relies on.
            markInput4Score.setVisibility(View.VISIBLE);
            currentMarkListIndex = position;

            Float stuQueScore = hwStuJobAnsTchMarkDto.getStuQueScore();
            if(stuQueScore==null){
                scoresShowTxt.setText("");
            }else{
                scoresShowTxt.setText(Common.numberFormat(stuQueScore.floatValue(), 1));
            }
            totalScoresShowTxt.setText("总分:" + Common.numberFormat(fullScore(hwStuJobAnsTchMarkDto), 1));
        }
        tipAdapter.notifyDataSetChanged();
    }

    /**
     * allTag 1 gives every item its full score (0 when the question score is null); any other
     * value gives 0. Afterwards the selection and the keypad are cleared.
     */
    @Override
    public void setAllMarkDetail(int allTag) {
        List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
        for (HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto : stuAnsMarks) {
            if (allTag==1) {
                hwStuJobAnsTchMarkDto.setStuQueScore(fullScore(hwStuJobAnsTchMarkDto));
            } else {
                hwStuJobAnsTchMarkDto.setStuQueScore(0.0f);
            }
            setEdited(hwStuJobAnsTchMarkDto);
        }
        currentMarkListIndex=-1;
        markInput4Level.setVisibility(View.GONE);
        markInput4Score.setVisibility(View.GONE);
        tipAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveData() {
        // Before saving, items drop rightFlg and unset scores default to the full score, as the
        // scored branch of MarkHwLvlActivity does.
        for(HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto:hwMarkingStuVo.getStuAnsMarks()){
            hwStuJobAnsTchMarkDto.setRightFlg(null);
            if(hwStuJobAnsTchMarkDto.getStuQueScore()==null){
                hwStuJobAnsTchMarkDto.setStuQueScore(hwStuJobAnsTchMarkDto.getQueScore());
            }
        }
    }

    /**分值输入键绑定监听*/
    private void setInputListenScore(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof Button||v instanceof ImageView) {
                v.setOnClickListener(new InputListenScore());
            }else{
                if(v instanceof ViewGroup) {
                    setInputListenScore((ViewGroup) v);
                }
            }
        }
    }

    private class InputListenScore implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The keypad is only shown while a row is selected; ignore a stray tap otherwise.
            if (currentMarkListIndex < 0) {
                return;
            }
            List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
            HwStuJobAnsTchMarkDto item = stuAnsMarks.get(currentMarkListIndex);
            float queScore = fullScore(item);
            // "clean" sets 0, "key_full" sets the full question score, and any other key is a
            // number key.
            switch (view.getId()){
                case R.id.clean:
                    item.setStuQueScore(0.0f);
                    scoresShowTxt.setText(0.0f+"");
                    break;
                case R.id.key_full:
                    item.setStuQueScore(queScore);
                    scoresShowTxt.setText(Common.numberFormat(queScore, 1));
                    break;
                default:
                    TextView numberV = (TextView) view;
                    float inputNumber = Float.parseFloat(numberV.getText().toString());
                    float currentValue = 0;
                    if(item.getStuQueScore()==null){
                        currentValue=0;
                    }else{
                        currentValue=item.getStuQueScore();
                    }
                    //已达到题的分值时从0开始重新输入
                    if(currentValue>=queScore)currentValue=0;
                    // The 0.5 key adds half a point, e.g. 3 becomes 3.5.
                    if(inputNumber==0.5){
                        currentValue=(float)(currentValue+0.5);
                    }else{
                        // A digit is appended to the whole part and the fraction is kept, e.g. 1.5
                        // then 2 gives 1*10+2+0.5 = 12.5. A 0 typed on a whole part of 0 stays 0.
                        int intCurrentValue = (int)currentValue;
                        float floatScore=currentValue-intCurrentValue;
                        if (!(intCurrentValue==0&&inputNumber==0.0f)){
                            currentValue=intCurrentValue*10+inputNumber+floatScore;
                        }else{
                            currentValue=0;
                        }
                    }
                    // A score may not exceed the full score: if appending overshoots, the digit
                    // replaces the value, and a digit that alone is too large is ignored.
                    if(currentValue>queScore){
                        currentValue=inputNumber;
                        if(currentValue>queScore)return;
                    }
                    item.setStuQueScore(currentValue);
                    scoresShowTxt.setText(currentValue+"");
                    break;
            }
            setEdited(item);
            tipAdapter.notifyDataSetChanged();
        }
    }

}
