package com.branovio.withlearn.rest.cmcode;

/**
 * Constant names are the accepted strings: GUSER.valueOf in the group classes matches them exactly
 * and case-sensitively. Renaming a GUSER constant makes those getters throw on the old text.
 */
public class WREnum {
	public enum ALARM {
		normal,
		emergency,
		event;
	}
	
	public enum ALC {	//보기 권한.
		deny,
		mine,		//조회횟수외출력안됨.
		group,		//그룹의 조회수만 출력됨.
		quest,
		post,
		all;		//모든 조회수 출력됨.
	}
	
	public enum ANSW {
		choice,
		explain,
		text;		
	}
	
	public enum CS {
		normal,
		pay,
		user,
		system;		
	}
	
	public enum dev {
		generic,
		android,
		ios,
		web;
	}
	
	public enum EXSVC {
		facebook,
		google,
		twitter;
	}
	
	public enum FILE {
		text,
		image,
		draw,
		binary;
	}
	
	public enum GPOST {
		notify,
		text;	
	}
	
	public enum GPVISB {
		on,
		off;
	}
	
	public enum GTYPE {
		normal,
		corp,
		event;
	}
	
	public enum GUSER {
		normal,
		owner,
		manager;
	}
	
	public enum MEMO {
		memo,
		invite,
		event,
		admin;
	}
	
	public enum POINT {
		normal,
		event;
	}

	public enum QATTH {
		local,
		external;
	}
	
	public enum QBCTYPE {
		text,
		quest,
		gend;
	}
	
	public enum QBMK {
		user,
		mqwork;
	}
	
	public enum QBSTAT {
		not,			//미풀이
		wait,			//message queue 입력 대기 상태
		finish,		//복습완료
		ng;				//복습 실패 ..
	}
	
	public enum QBUSC {		
		ok,
		exceed,		// 갯수 초과.
		ng;
	}

	public enum QBTYPE {		
		exam,		//시험(맞춤템플릿)
		book;		//도감
	}
	
	public enum QDATA {
		text,
		choice,
		image,
		draw,
		binary,
		audio,		//html form으로 전송되는 형식, 녹음을 위해 사용된다.
		lecture,
		command,
		youtube;		//html form으로 전송되면 change될때 TYPE을 지정해야함..
	}
	
	public enum QFBK {
		explain,
		replay;
	}
	
	public enum QSHR {
		share_quest,		//클래스에서 공유해야할 문제들	
		share_event;		//이벤트...
	}
	
	public enum QTEXP {
		draw,
		text,
		image;
	}
	
	public enum QTFAV {
		normal;
	}

	public enum QTYPE {
		choice,
		explain,
		text,
		lecture,
		request;
	}
	
	public enum QSTAT {
		not,			//미풀이
		correct,		//맞춤.
		wait,			//맞는지 기다리는 중.
		ng;				//틀림.		
	}

	/**
	 * Each reportNN constant goes with the reason in its comment, so keep the numbers and the
	 * reasons paired.
	 */
	public enum REPORT {
		report01,		//스펨이에요.
		report02,		//부적절한 단어가 사용되었어요.
		report03,		//부적절한 컨텐츠-운영원칙 위반이에요.
		report04,		//게시된 사용자의 ID가 부정확해요.
		report05,		//작성자가 나에 대하여 허프해요.
		report06;		//나를 사칭한 계정이 있어요.
	}
	
	public enum USER {
		normal,
		corp,
		admin;		
	}	
}
